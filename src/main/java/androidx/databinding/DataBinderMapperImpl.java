package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil instantiates (the build tools generate it per app):
 * the app's mapper, which brings in the mappers of the packages it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sollano.main.DataBinderMapperImpl());
  }
}
