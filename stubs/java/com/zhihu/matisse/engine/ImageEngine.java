// Stands in for Matisse's ImageEngine (com.zhihu.matisse.engine): the system picker draws its own thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {}
