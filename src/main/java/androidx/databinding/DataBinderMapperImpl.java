// What the data-binding compiler normally generates into the app: the mapper DataBindingUtil
// instantiates, merging in the app's checked-in com.vellatra.learn.DataBinderMapperImpl.
package androidx.databinding;

/**
 * Kept package-private: DataBindingUtil, in this same package, constructs it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.vellatra.learn.DataBinderMapperImpl());
  }
}
