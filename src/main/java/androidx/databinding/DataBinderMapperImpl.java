// What the data-binding compiler normally generates into the app: the mapper DataBindingUtil
// instantiates, merging in the app's checked-in com.vellatra.learn.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // By name (loaded on first lookup) while com.vellatra.learn.DataBinderMapperImpl is still left
    // out of the build; becomes addMapper(new com.vellatra.learn.DataBinderMapperImpl()) then.
    addMapper("com.vellatra.learn");
  }
}
