// Stands in for Matisse's GlideEngine (com.zhihu.matisse.engine.impl).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {}
