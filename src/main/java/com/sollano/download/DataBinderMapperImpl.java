package com.sollano.download;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper of the download package. No binding class of it exists yet, so it resolves nothing:
 * activity_video_download (ActivityVideoDownloadBinding, used by VideoDownloadActivity) joins it
 * with its binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }
}
