package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil instantiates (the build tools generate it per app):
 * one mapper per package with bindings in the build.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sollano.common.DataBinderMapperImpl());
    addMapper(new com.sollano.main.DataBinderMapperImpl());
    addMapper(new com.sollano.download.DataBinderMapperImpl());
    addMapper(new com.sollano.me.DataBinderMapperImpl());
    addMapper(new com.sollano.videoplayer.DataBinderMapperImpl());
  }
}
