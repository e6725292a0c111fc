/*
 * Maps this module's layout resources to the binding classes that wrap an inflated view, for the
 * data binding library. A layout resource id is first turned into a small local number through a
 * sparse table. That number picks a switch branch, which checks the root view's tag before it
 * builds the matching binding object. Reverse lookups also run through tables filled in static
 * initializers: a tag string to a layout id, and a bindable property id to its name. A list of
 * other modules' mappers is handed back so that layouts which are not defined here can still be
 * resolved.
 */
package com.sollano.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.databinding.AcitivityTestBindingImpl;
import com.sollano.main.databinding.ActivityLivePlayBindingImpl;
import com.sollano.main.databinding.ActivityMainBindingImpl;
import com.sollano.main.databinding.ActivityMuBindingImpl;
import com.sollano.main.databinding.ActivitySearchTvBindingImpl;
import com.sollano.main.databinding.ActivitySplashBindingImpl;
import com.sollano.main.databinding.ActivityVideoDetail1BindingImpl;
import com.sollano.main.databinding.ActivityWebPlayBindingImpl;
import com.sollano.main.databinding.DialogShareBindingImpl;
import com.sollano.main.databinding.FragmentClipNewBindingImpl;
import com.sollano.main.databinding.FragmentClipVideoBindingImpl;
import com.sollano.main.databinding.FragmentDesBindingImpl;
import com.sollano.main.databinding.FragmentEpisodeBindingImpl;
import com.sollano.main.databinding.FragmentHomeBindingImpl;
import com.sollano.main.databinding.FragmentHomeOtherBindingImpl;
import com.sollano.main.databinding.FragmentHomeTab2BindingImpl;
import com.sollano.main.databinding.FragmentHomeTabBindingImpl;
import com.sollano.main.databinding.FragmentLiveListBindingImpl;
import com.sollano.main.databinding.FragmentMeBindingImpl;
import com.sollano.main.databinding.FragmentNewClipTabBindingImpl;
import com.sollano.main.databinding.FragmentTabClipVideoBindingImpl;
import com.sollano.main.databinding.FragmentTabLiveBindingImpl;
import com.sollano.main.databinding.FragmentVarifyListBindingImpl;
import com.sollano.main.databinding.ItemAdBindingImpl;
import com.sollano.main.databinding.ItemClipNewBindingImpl;
import com.sollano.main.databinding.ItemEpisodeAlbumBindingImpl;
import com.sollano.main.databinding.ItemEpisodeVarifyBindingImpl;
import com.sollano.main.databinding.ItemHomeTabAdBindingImpl;
import com.sollano.main.databinding.ItemHomeTabBannerBindingImpl;
import com.sollano.main.databinding.ItemHomeTabGrid1BindingImpl;
import com.sollano.main.databinding.ItemHomeTabGrid2BindingImpl;
import com.sollano.main.databinding.ItemHomeTabImageBindingImpl;
import com.sollano.main.databinding.ItemHomeTabImageMovieBindingImpl;
import com.sollano.main.databinding.ItemHomeTabMore1BindingImpl;
import com.sollano.main.databinding.ItemHomeTabMore2BindingImpl;
import com.sollano.main.databinding.ItemHomeTabMoreBindingImpl;
import com.sollano.main.databinding.ItemHomeTabTitleBindingImpl;
import com.sollano.main.databinding.ItemListClipBindingImpl;
import com.sollano.main.databinding.ItemSourceBindingImpl;
import com.sollano.main.databinding.ItemTabLiveBindingImpl;
import com.sollano.main.databinding.ItemVideoRecommendBindingImpl;
import com.sollano.main.databinding.ItemVideoRecommendPBindingImpl;
import com.sollano.main.databinding.LayoutMeHeaderBindingImpl;
import com.sollano.main.databinding.LayoutMeToolbarBindingImpl;
import com.sollano.main.databinding.ViewVideoInfoBindingImpl;
import com.sollano.main.databinding.ViewVideoRecommendBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, since every table is static and final. The local ids, the lookup table,
 * the switch cases and the tag table must all name the same layouts: adding a layout means adding
 * a constant, a put in each table and a case, or lookups for it quietly return null or zero.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 46, one for each layout. They start at 1 because
   * SparseIntArray.get gives 0 for a missing key, so 0 is kept to mean "not a layout of this
   * module".
   */
  private static final int LAYOUT_ACITIVITYTEST = 1;

  private static final int LAYOUT_ACTIVITYLIVEPLAY = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYMU = 4;

  private static final int LAYOUT_ACTIVITYSEARCHTV = 5;

  private static final int LAYOUT_ACTIVITYSPLASH = 6;

  private static final int LAYOUT_ACTIVITYVIDEODETAIL1 = 7;

  private static final int LAYOUT_ACTIVITYWEBPLAY = 8;

  private static final int LAYOUT_DIALOGSHARE = 9;

  private static final int LAYOUT_FRAGMENTCLIPNEW = 10;

  private static final int LAYOUT_FRAGMENTCLIPVIDEO = 11;

  private static final int LAYOUT_FRAGMENTDES = 12;

  private static final int LAYOUT_FRAGMENTEPISODE = 13;

  private static final int LAYOUT_FRAGMENTHOME = 14;

  private static final int LAYOUT_FRAGMENTHOMEOTHER = 15;

  private static final int LAYOUT_FRAGMENTHOMETAB = 16;

  private static final int LAYOUT_FRAGMENTHOMETAB2 = 17;

  private static final int LAYOUT_FRAGMENTLIVELIST = 18;

  private static final int LAYOUT_FRAGMENTME = 19;

  private static final int LAYOUT_FRAGMENTNEWCLIPTAB = 20;

  private static final int LAYOUT_FRAGMENTTABCLIPVIDEO = 21;

  private static final int LAYOUT_FRAGMENTTABLIVE = 22;

  private static final int LAYOUT_FRAGMENTVARIFYLIST = 23;

  /**
   * The item layouts continue the same numbering; the values only have to be unique and above
   * zero, and their order has no meaning beyond the switch below.
   */
  private static final int LAYOUT_ITEMAD = 24;

  private static final int LAYOUT_ITEMCLIPNEW = 25;

  private static final int LAYOUT_ITEMEPISODEALBUM = 26;

  private static final int LAYOUT_ITEMEPISODEVARIFY = 27;

  private static final int LAYOUT_ITEMHOMETABAD = 28;

  private static final int LAYOUT_ITEMHOMETABBANNER = 29;

  private static final int LAYOUT_ITEMHOMETABGRID1 = 30;

  private static final int LAYOUT_ITEMHOMETABGRID2 = 31;

  private static final int LAYOUT_ITEMHOMETABIMAGE = 32;

  private static final int LAYOUT_ITEMHOMETABIMAGEMOVIE = 33;

  private static final int LAYOUT_ITEMHOMETABMORE = 34;

  private static final int LAYOUT_ITEMHOMETABMORE1 = 35;

  private static final int LAYOUT_ITEMHOMETABMORE2 = 36;

  private static final int LAYOUT_ITEMHOMETABTITLE = 37;

  private static final int LAYOUT_ITEMLISTCLIP = 38;

  private static final int LAYOUT_ITEMSOURCE = 39;

  private static final int LAYOUT_ITEMTABLIVE = 40;

  private static final int LAYOUT_ITEMVIDEORECOMMEND = 41;

  private static final int LAYOUT_ITEMVIDEORECOMMENDP = 42;

  private static final int LAYOUT_LAYOUTMEHEADER = 43;

  private static final int LAYOUT_LAYOUTMETOOLBAR = 44;

  private static final int LAYOUT_VIEWVIDEOINFO = 45;

  private static final int LAYOUT_VIEWVIDEORECOMMEND = 46;

  /**
   * Sized for the 46 layouts so the array does not have to grow while the static block fills it.
   * Its keys are resource ids, whose values are not known here, which is why a sparse array is
   * used instead of indexing by id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(46);

  static {
    // Runs once, when the class is initialized, before any getDataBinder call can read the table.
    // Each put links one R.layout id to its local constant. If two puts used the same resource id,
    // the later one would win, so each layout appears exactly once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.acitivity_test, LAYOUT_ACITIVITYTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_play, LAYOUT_ACTIVITYLIVEPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mu, LAYOUT_ACTIVITYMU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_tv, LAYOUT_ACTIVITYSEARCHTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_detail1, LAYOUT_ACTIVITYVIDEODETAIL1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_play, LAYOUT_ACTIVITYWEBPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_share, LAYOUT_DIALOGSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clip_new, LAYOUT_FRAGMENTCLIPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clip_video, LAYOUT_FRAGMENTCLIPVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_des, LAYOUT_FRAGMENTDES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_episode, LAYOUT_FRAGMENTEPISODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_other, LAYOUT_FRAGMENTHOMEOTHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_tab2, LAYOUT_FRAGMENTHOMETAB2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_list, LAYOUT_FRAGMENTLIVELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_clip_tab, LAYOUT_FRAGMENTNEWCLIPTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_clip_video, LAYOUT_FRAGMENTTABCLIPVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_live, LAYOUT_FRAGMENTTABLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_varify_list, LAYOUT_FRAGMENTVARIFYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ad, LAYOUT_ITEMAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_clip_new, LAYOUT_ITEMCLIPNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_album, LAYOUT_ITEMEPISODEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_varify, LAYOUT_ITEMEPISODEVARIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_ad, LAYOUT_ITEMHOMETABAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_banner, LAYOUT_ITEMHOMETABBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_grid1, LAYOUT_ITEMHOMETABGRID1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_grid2, LAYOUT_ITEMHOMETABGRID2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_image, LAYOUT_ITEMHOMETABIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_image_movie, LAYOUT_ITEMHOMETABIMAGEMOVIE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_more, LAYOUT_ITEMHOMETABMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_more1, LAYOUT_ITEMHOMETABMORE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_more2, LAYOUT_ITEMHOMETABMORE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_tab_title, LAYOUT_ITEMHOMETABTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_clip, LAYOUT_ITEMLISTCLIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_source, LAYOUT_ITEMSOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tab_live, LAYOUT_ITEMTABLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_recommend, LAYOUT_ITEMVIDEORECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_video_recommend_p, LAYOUT_ITEMVIDEORECOMMENDP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_me_header, LAYOUT_LAYOUTMEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_me_toolbar, LAYOUT_LAYOUTMETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_info, LAYOUT_VIEWVIDEOINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_recommend, LAYOUT_VIEWVIDEORECOMMEND);
  }

  /**
   * Builds the binding for a single root view. The result is null when the layout id is not in
   * this module's table. It throws when the layout is known but the view's tag is missing or is
   * not the expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an unknown layoutId this yields 0 and not an exception. For example, a layout owned by
    // one of the dependency mappers falls through to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids that were put in the table pass this check, since every stored value is between 1
    // and 46.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other modules
      // are never required to carry a tag by this method.
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be checked against its expected layout
      // name, so this is treated as a hard error and not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local id from 1 to 46 has a case below, so a value that passed the check above
      // always either returns a binding or throws.
      switch(localizedLayoutId) {
        // Each case compares the tag with the literal "layout/<name>_0" for its layout. Calling
        // equals on the literal keeps the comparison safe for any tag type: a tag that is not a
        // String, such as an Integer, just compares false.
        case  LAYOUT_ACITIVITYTEST: {
          if ("layout/acitivity_test_0".equals(tag)) {
            // The component and view are passed unchanged to the binding's constructor; nothing is
            // cached, so each call creates a new binding object.
            return new AcitivityTestBindingImpl(component, view);
          }
          // A wrong tag throws and does not return null. This tells the caller that the layout id
          // and the inflated view disagree, and the received tag is included in the message to
          // help track this down.
          throw new IllegalArgumentException("The tag for acitivity_test is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEPLAY: {
          if ("layout/activity_live_play_0".equals(tag)) {
            return new ActivityLivePlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMU: {
          if ("layout/activity_mu_0".equals(tag)) {
            return new ActivityMuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHTV: {
          if ("layout/activity_search_tv_0".equals(tag)) {
            return new ActivitySearchTvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEODETAIL1: {
          if ("layout/activity_video_detail1_0".equals(tag)) {
            return new ActivityVideoDetail1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_detail1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBPLAY: {
          if ("layout/activity_web_play_0".equals(tag)) {
            return new ActivityWebPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_play is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSHARE: {
          if ("layout/dialog_share_0".equals(tag)) {
            return new DialogShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIPNEW: {
          if ("layout/fragment_clip_new_0".equals(tag)) {
            return new FragmentClipNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clip_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLIPVIDEO: {
          if ("layout/fragment_clip_video_0".equals(tag)) {
            return new FragmentClipVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clip_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDES: {
          if ("layout/fragment_des_0".equals(tag)) {
            return new FragmentDesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_des is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEPISODE: {
          if ("layout/fragment_episode_0".equals(tag)) {
            return new FragmentEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_episode is invalid. Received: " + tag);
        }
        // For fragment_home, the tag must be exactly "layout/fragment_home_0". A view tagged
        // "layout/fragment_home_tab_0" reaches this case only if layoutId was fragment_home's id,
        // and it then fails the equals check.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEOTHER: {
          if ("layout/fragment_home_other_0".equals(tag)) {
            return new FragmentHomeOtherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_other is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETAB: {
          if ("layout/fragment_home_tab_0".equals(tag)) {
            return new FragmentHomeTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
        }
        // The names fragment_home_tab and fragment_home_tab2 differ only by a suffix, but matching
        // is on the whole string, so each case accepts only its own tag.
        case  LAYOUT_FRAGMENTHOMETAB2: {
          if ("layout/fragment_home_tab2_0".equals(tag)) {
            return new FragmentHomeTab2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVELIST: {
          if ("layout/fragment_live_list_0".equals(tag)) {
            return new FragmentLiveListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWCLIPTAB: {
          if ("layout/fragment_new_clip_tab_0".equals(tag)) {
            return new FragmentNewClipTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_clip_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABCLIPVIDEO: {
          if ("layout/fragment_tab_clip_video_0".equals(tag)) {
            return new FragmentTabClipVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_clip_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABLIVE: {
          if ("layout/fragment_tab_live_0".equals(tag)) {
            return new FragmentTabLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVARIFYLIST: {
          if ("layout/fragment_varify_list_0".equals(tag)) {
            return new FragmentVarifyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_varify_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAD: {
          if ("layout/item_ad_0".equals(tag)) {
            return new ItemAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLIPNEW: {
          if ("layout/item_clip_new_0".equals(tag)) {
            return new ItemClipNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_clip_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODEALBUM: {
          if ("layout/item_episode_album_0".equals(tag)) {
            return new ItemEpisodeAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODEVARIFY: {
          if ("layout/item_episode_varify_0".equals(tag)) {
            return new ItemEpisodeVarifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_varify is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABAD: {
          if ("layout/item_home_tab_ad_0".equals(tag)) {
            return new ItemHomeTabAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABBANNER: {
          if ("layout/item_home_tab_banner_0".equals(tag)) {
            return new ItemHomeTabBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABGRID1: {
          if ("layout/item_home_tab_grid1_0".equals(tag)) {
            return new ItemHomeTabGrid1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_grid1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABGRID2: {
          if ("layout/item_home_tab_grid2_0".equals(tag)) {
            return new ItemHomeTabGrid2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_grid2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABIMAGE: {
          if ("layout/item_home_tab_image_0".equals(tag)) {
            return new ItemHomeTabImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABIMAGEMOVIE: {
          if ("layout/item_home_tab_image_movie_0".equals(tag)) {
            return new ItemHomeTabImageMovieBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_image_movie is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABMORE: {
          if ("layout/item_home_tab_more_0".equals(tag)) {
            return new ItemHomeTabMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_more is invalid. Received: " + tag);
        }
        // The three "more" item layouts (more, more1, more2) each have their own local id (34, 35,
        // 36) and their own exact tag, so none can stand in for another.
        case  LAYOUT_ITEMHOMETABMORE1: {
          if ("layout/item_home_tab_more1_0".equals(tag)) {
            return new ItemHomeTabMore1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_more1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABMORE2: {
          if ("layout/item_home_tab_more2_0".equals(tag)) {
            return new ItemHomeTabMore2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_more2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMETABTITLE: {
          if ("layout/item_home_tab_title_0".equals(tag)) {
            return new ItemHomeTabTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_tab_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTCLIP: {
          if ("layout/item_list_clip_0".equals(tag)) {
            return new ItemListClipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_clip is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSOURCE: {
          if ("layout/item_source_0".equals(tag)) {
            return new ItemSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_source is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABLIVE: {
          if ("layout/item_tab_live_0".equals(tag)) {
            return new ItemTabLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tab_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIDEORECOMMEND: {
          if ("layout/item_video_recommend_0".equals(tag)) {
            return new ItemVideoRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_recommend is invalid. Received: " + tag);
        }
        // item_video_recommend_p has local id 42 and is checked against
        // "layout/item_video_recommend_p_0". The plain item_video_recommend tag would fail here.
        case  LAYOUT_ITEMVIDEORECOMMENDP: {
          if ("layout/item_video_recommend_p_0".equals(tag)) {
            return new ItemVideoRecommendPBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_video_recommend_p is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEHEADER: {
          if ("layout/layout_me_header_0".equals(tag)) {
            return new LayoutMeHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_me_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMETOOLBAR: {
          if ("layout/layout_me_toolbar_0".equals(tag)) {
            return new LayoutMeToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_me_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOINFO: {
          if ("layout/view_video_info_0".equals(tag)) {
            return new ViewVideoInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_video_info is invalid. Received: " + tag);
        }
        // This is the highest local id, 46, which matches the capacity given to
        // INTERNAL_LAYOUT_ID_LOOKUP.
        case  LAYOUT_VIEWVIDEORECOMMEND: {
          if ("layout/view_video_recommend_0".equals(tag)) {
            return new ViewVideoRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_video_recommend is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, when the layout is not one of this module's.
    // Null lets the caller go on to another mapper.
    return null;
  }

  /**
   * Multi-root form of getDataBinder. On every path that does not throw, it returns null. None of
   * this module's layouts is given a binding through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array keeps views[0] below from throwing an index or null
    // error.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id lookup as the single-view form; unknown layouts skip the tag
    // check completely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is looked at. The other views in the array are not checked at
      // all.
      final Object tag = views[0].getTag();
      // A known layout whose first view has no tag throws, just as in the single-view method, even
      // though a non-null tag still leads to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag string to its R.layout id. It returns 0 both for a null tag and
   * for a tag that is not in the table, so callers cannot tell those two cases apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes before the map access. HashMap would accept a null key and return null,
    // but checking first makes the 0 result explicit.
    if (tag == null) {
      return 0;
    }
    // The first access here initializes InnerLayoutIdLookup, so the tag map is built only when
    // this method is first called.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The ternary unboxes only a non-null Integer; unboxing a missing entry directly would throw a
    // NullPointerException. For example, "layout/item_ad_0" gives R.layout.item_ad, while
    // "layout/unknown_0" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property id into its name. Ids 0 to 6 give the names stored in InnerBrLookup,
   * and SparseArray.get returns null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts can also be bound at run time. The list is rebuilt on
   * each call, with new mapper instances each time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six adds below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    // The library's own base-adapters mapper comes first. After it come one mapper for each of the
    // other packages this module uses.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollano.common.DataBinderMapperImpl());
    result.add(new com.sollano.download.DataBinderMapperImpl());
    result.add(new com.sollano.me.DataBinderMapperImpl());
    result.add(new com.sollano.retrofit.DataBinderMapperImpl());
    result.add(new com.sollano.videoplayer.DataBinderMapperImpl());
    return result;
  }

  /**
   * Lazy holder: sKeys is built the first time convertBrIdToString touches it, because a nested
   * class is initialized on first use.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 8 leaves room for the seven entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is paired with "_all", the name used for the entry that stands for every property at
      // once. The named properties follow it from id 1.
      sKeys.put(0, "_all");
      // Ids 1 to 6 follow in the order they are put. A caller that has the id 4 gets
      // "itemClickHandler" back, and the id 7 gives null.
      sKeys.put(1, "title");
      sKeys.put(2, "refreshHandler");
      sKeys.put(3, "response");
      sKeys.put(4, "itemClickHandler");
      sKeys.put(5, "moreHandler");
      sKeys.put(6, "recommend");
    }
  }

  /**
   * Lazy holder for the tag-to-layout map that getLayoutId reads. It is the inverse of the tag
   * checks in getDataBinder: each key here is the exact string that one switch case expects.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity matches the 46 layouts. HashMap resizes once its load factor is passed, so this
     * number is a starting size and not a hard limit.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(46);

    static {
      // Keys follow the form "layout/<resource name>_0". Each value is the resource id itself, not
      // the local id from 1 to 46, so getLayoutId returns ids that can be passed straight back to
      // getDataBinder.
      sKeys.put("layout/acitivity_test_0", R.layout.acitivity_test);
      sKeys.put("layout/activity_live_play_0", R.layout.activity_live_play);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_mu_0", R.layout.activity_mu);
      sKeys.put("layout/activity_search_tv_0", R.layout.activity_search_tv);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_video_detail1_0", R.layout.activity_video_detail1);
      sKeys.put("layout/activity_web_play_0", R.layout.activity_web_play);
      sKeys.put("layout/dialog_share_0", R.layout.dialog_share);
      sKeys.put("layout/fragment_clip_new_0", R.layout.fragment_clip_new);
      sKeys.put("layout/fragment_clip_video_0", R.layout.fragment_clip_video);
      sKeys.put("layout/fragment_des_0", R.layout.fragment_des);
      sKeys.put("layout/fragment_episode_0", R.layout.fragment_episode);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_home_other_0", R.layout.fragment_home_other);
      sKeys.put("layout/fragment_home_tab_0", R.layout.fragment_home_tab);
      sKeys.put("layout/fragment_home_tab2_0", R.layout.fragment_home_tab2);
      sKeys.put("layout/fragment_live_list_0", R.layout.fragment_live_list);
      sKeys.put("layout/fragment_me_0", R.layout.fragment_me);
      sKeys.put("layout/fragment_new_clip_tab_0", R.layout.fragment_new_clip_tab);
      sKeys.put("layout/fragment_tab_clip_video_0", R.layout.fragment_tab_clip_video);
      sKeys.put("layout/fragment_tab_live_0", R.layout.fragment_tab_live);
      sKeys.put("layout/fragment_varify_list_0", R.layout.fragment_varify_list);
      sKeys.put("layout/item_ad_0", R.layout.item_ad);
      sKeys.put("layout/item_clip_new_0", R.layout.item_clip_new);
      sKeys.put("layout/item_episode_album_0", R.layout.item_episode_album);
      sKeys.put("layout/item_episode_varify_0", R.layout.item_episode_varify);
      sKeys.put("layout/item_home_tab_ad_0", R.layout.item_home_tab_ad);
      sKeys.put("layout/item_home_tab_banner_0", R.layout.item_home_tab_banner);
      sKeys.put("layout/item_home_tab_grid1_0", R.layout.item_home_tab_grid1);
      sKeys.put("layout/item_home_tab_grid2_0", R.layout.item_home_tab_grid2);
      sKeys.put("layout/item_home_tab_image_0", R.layout.item_home_tab_image);
      sKeys.put("layout/item_home_tab_image_movie_0", R.layout.item_home_tab_image_movie);
      sKeys.put("layout/item_home_tab_more_0", R.layout.item_home_tab_more);
      sKeys.put("layout/item_home_tab_more1_0", R.layout.item_home_tab_more1);
      sKeys.put("layout/item_home_tab_more2_0", R.layout.item_home_tab_more2);
      sKeys.put("layout/item_home_tab_title_0", R.layout.item_home_tab_title);
      sKeys.put("layout/item_list_clip_0", R.layout.item_list_clip);
      sKeys.put("layout/item_source_0", R.layout.item_source);
      sKeys.put("layout/item_tab_live_0", R.layout.item_tab_live);
      sKeys.put("layout/item_video_recommend_0", R.layout.item_video_recommend);
      sKeys.put("layout/item_video_recommend_p_0", R.layout.item_video_recommend_p);
      sKeys.put("layout/layout_me_header_0", R.layout.layout_me_header);
      // Like every other entry, this one must use the same string as its getDataBinder case. If
      // the two differed, getLayoutId would return an id whose views then fail the tag check.
      sKeys.put("layout/layout_me_toolbar_0", R.layout.layout_me_toolbar);
      sKeys.put("layout/view_video_info_0", R.layout.view_video_info);
      sKeys.put("layout/view_video_recommend_0", R.layout.view_video_recommend);
    }
  }
}
