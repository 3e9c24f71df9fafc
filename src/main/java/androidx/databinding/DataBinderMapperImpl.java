// What the data-binding compiler normally generates into the app: the mapper DataBindingUtil
// instantiates, merging in the app's checked-in com.vellatra.learn.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // By package name (loads com.vellatra.learn.DataBinderMapperImpl on first lookup) so this
    // compiles while that file is left out; addMapper(new com.vellatra.learn.DataBinderMapperImpl())
    // once it is in.
    addMapper("com.vellatra.learn");
  }
}
