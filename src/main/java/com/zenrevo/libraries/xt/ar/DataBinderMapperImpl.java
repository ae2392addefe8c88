/*
 * Maps this module's layout resources to their data binding classes and back again. getDataBinder
 * turns a layout resource id into a compact local number through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * the root view's tag against the expected "layout/<name>_0" string and constructs the matching
 * binding. getLayoutId does the reverse, from tag to resource id, and convertBrIdToString names
 * the numeric ids that BR declares. The lookup tables are static and filled once when their
 * classes load, so the LAYOUT_ constants, the switch cases and both tables must change together
 * when a layout is added.
 */
package com.zenrevo.libraries.xt.ar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenrevo.libraries.xt.ar.databinding.ActivityXtArBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.DialogArDataSelectionBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentArFreezeBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentArLiveBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentCheckResourcesBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentPlayerVideoBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentSplashBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentViewerGalleryBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.FragmentViewerPdfBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.ItemArLiveSubcomponentBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonPdfBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonVideoBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentDescriptionBindingImpl;
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentItemCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can mean "layout not in this module" in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYXTAR = 1;

  private static final int LAYOUT_DIALOGARDATASELECTION = 2;

  private static final int LAYOUT_FRAGMENTARFREEZE = 3;

  private static final int LAYOUT_FRAGMENTARLIVE = 4;

  private static final int LAYOUT_FRAGMENTCHECKRESOURCES = 5;

  private static final int LAYOUT_FRAGMENTPLAYERVIDEO = 6;

  private static final int LAYOUT_FRAGMENTSPLASH = 7;

  private static final int LAYOUT_FRAGMENTVIEWERGALLERY = 8;

  private static final int LAYOUT_FRAGMENTVIEWERPDF = 9;

  private static final int LAYOUT_ITEMARLIVESUBCOMPONENT = 10;

  private static final int LAYOUT_ITEMGALLERYCONTENTBUTTONPDF = 11;

  private static final int LAYOUT_ITEMGALLERYCONTENTBUTTONVIDEO = 12;

  private static final int LAYOUT_ITEMGALLERYCONTENTDESCRIPTION = 13;

  private static final int LAYOUT_ITEMGALLERYCONTENTITEMCODE = 14;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants above; the capacity of 14
   * matches the number of entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // Each put pairs one layout with its local number. A layout missing here makes getDataBinder
    // return null for it instead of checking its tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xt_ar, LAYOUT_ACTIVITYXTAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_ar_data_selection, LAYOUT_DIALOGARDATASELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ar_freeze, LAYOUT_FRAGMENTARFREEZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ar_live, LAYOUT_FRAGMENTARLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_resources, LAYOUT_FRAGMENTCHECKRESOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player_video, LAYOUT_FRAGMENTPLAYERVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_viewer_gallery, LAYOUT_FRAGMENTVIEWERGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_viewer_pdf, LAYOUT_FRAGMENTVIEWERPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ar_live_subcomponent, LAYOUT_ITEMARLIVESUBCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery_content_button_pdf, LAYOUT_ITEMGALLERYCONTENTBUTTONPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery_content_button_video, LAYOUT_ITEMGALLERYCONTENTBUTTONVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery_content_description, LAYOUT_ITEMGALLERYCONTENTDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery_content_item_code, LAYOUT_ITEMGALLERYCONTENTITEMCODE);
  }

  /**
   * Returns null when layoutId is not one of this module's 14 layouts. For a known layout, the
   * root view must carry a tag: a null tag throws RuntimeException, and a tag other than the
   * expected one throws IllegalArgumentException. Example: R.layout.fragment_ar_live maps to 4,
   * selects the LAYOUT_FRAGMENTARLIVE case and, with the tag "layout/fragment_ar_live_0", yields a
   * new FragmentArLiveBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the id was absent from the table, and control skips straight to the null
    // return.
    if(localizedLayoutId > 0) {
      // A view without a tag throws here, before any case is chosen, so that error message does
      // not name the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one string ending in _0; any other name or suffix, such as
      // "layout/fragment_ar_live_1", falls through to that case's throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYXTAR: {
          if ("layout/activity_xt_ar_0".equals(tag)) {
            return new ActivityXtArBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_xt_ar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGARDATASELECTION: {
          if ("layout/dialog_ar_data_selection_0".equals(tag)) {
            return new DialogArDataSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_ar_data_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARFREEZE: {
          if ("layout/fragment_ar_freeze_0".equals(tag)) {
            return new FragmentArFreezeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ar_freeze is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARLIVE: {
          if ("layout/fragment_ar_live_0".equals(tag)) {
            return new FragmentArLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ar_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKRESOURCES: {
          if ("layout/fragment_check_resources_0".equals(tag)) {
            return new FragmentCheckResourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_resources is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERVIDEO: {
          if ("layout/fragment_player_video_0".equals(tag)) {
            return new FragmentPlayerVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWERGALLERY: {
          if ("layout/fragment_viewer_gallery_0".equals(tag)) {
            return new FragmentViewerGalleryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_viewer_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIEWERPDF: {
          if ("layout/fragment_viewer_pdf_0".equals(tag)) {
            return new FragmentViewerPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_viewer_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMARLIVESUBCOMPONENT: {
          if ("layout/item_ar_live_subcomponent_0".equals(tag)) {
            return new ItemArLiveSubcomponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ar_live_subcomponent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERYCONTENTBUTTONPDF: {
          if ("layout/item_gallery_content_button_pdf_0".equals(tag)) {
            return new ItemGalleryContentButtonPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gallery_content_button_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERYCONTENTBUTTONVIDEO: {
          if ("layout/item_gallery_content_button_video_0".equals(tag)) {
            return new ItemGalleryContentButtonVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gallery_content_button_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERYCONTENTDESCRIPTION: {
          if ("layout/item_gallery_content_description_0".equals(tag)) {
            return new ItemGalleryContentDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gallery_content_description is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGALLERYCONTENTITEMCODE: {
          if ("layout/item_gallery_content_item_code_0".equals(tag)) {
            return new ItemGalleryContentItemCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_gallery_content_item_code is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids with no local number, because every value stored in the table has a
    // case that either returns a binding or throws.
    return null;
  }

  /**
   * Multi-view variant: a null or empty array returns null, and only the first view's tag is
   * checked. The switch has no cases, so a known layout whose first view is tagged still reaches
   * the final null return, while a null tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, which would otherwise fail on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null returns 0 at once; any tag not in the table also gives 0 below, so callers see a single
    // "unknown" value.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id outside 0 to 35, since SparseArray.get yields null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists one dependency, the base adapters mapper from the data binding library, so that the
   * framework can also resolve the layouts and ids known to that library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in a nested class so that it is built only when convertBrIdToString
   * first touches it; the numbers 0 to 35 must match the constants in BR.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(36);

    static {
      // Entries follow BR exactly: _all at 0, then the names in alphabetical order, so inserting a
      // name shifts every later number in both places.
      sKeys.put(0, "_all");
      sKeys.put(1, "a");
      sKeys.put(2, "accessory");
      sKeys.put(3, "b");
      sKeys.put(4, "classId");
      sKeys.put(5, "cloud");
      sKeys.put(6, "code");
      sKeys.put(7, "codes");
      sKeys.put(8, "components");
      sKeys.put(9, "comps");
      sKeys.put(10, "description");
      sKeys.put(11, "g");
      sKeys.put(12, "gallery");
      sKeys.put(13, "h");
      sKeys.put(14, "image");
      sKeys.put(15, "item");
      sKeys.put(16, "itemCode");
      sKeys.put(17, "layer");
      sKeys.put(18, "listenerViewClick");
      sKeys.put(19, "messages");
      sKeys.put(20, "name");
      sKeys.put(21, "pdf");
      sKeys.put(22, "plane");
      sKeys.put(23, "position");
      sKeys.put(24, "psize");
      sKeys.put(25, "r");
      sKeys.put(26, "rgba");
      sKeys.put(27, "size");
      sKeys.put(28, "slots");
      sKeys.put(29, "version");
      sKeys.put(30, "video");
      sKeys.put(31, "viewModel");
      sKeys.put(32, "w");
      sKeys.put(33, "x");
      sKeys.put(34, "y");
      sKeys.put(35, "z");
    }
  }

  /**
   * Tag-to-resource table used by getLayoutId and built on first use. Its keys are the same
   * strings that getDataBinder compares, so renaming a layout means updating both.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_xt_ar_0", com.zenrevo.libraries.xt.ar.R.layout.activity_xt_ar);
      sKeys.put("layout/dialog_ar_data_selection_0", com.zenrevo.libraries.xt.ar.R.layout.dialog_ar_data_selection);
      sKeys.put("layout/fragment_ar_freeze_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_ar_freeze);
      sKeys.put("layout/fragment_ar_live_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_ar_live);
      sKeys.put("layout/fragment_check_resources_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_check_resources);
      sKeys.put("layout/fragment_player_video_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_player_video);
      sKeys.put("layout/fragment_splash_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_splash);
      sKeys.put("layout/fragment_viewer_gallery_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_viewer_gallery);
      sKeys.put("layout/fragment_viewer_pdf_0", com.zenrevo.libraries.xt.ar.R.layout.fragment_viewer_pdf);
      sKeys.put("layout/item_ar_live_subcomponent_0", com.zenrevo.libraries.xt.ar.R.layout.item_ar_live_subcomponent);
      sKeys.put("layout/item_gallery_content_button_pdf_0", com.zenrevo.libraries.xt.ar.R.layout.item_gallery_content_button_pdf);
      sKeys.put("layout/item_gallery_content_button_video_0", com.zenrevo.libraries.xt.ar.R.layout.item_gallery_content_button_video);
      sKeys.put("layout/item_gallery_content_description_0", com.zenrevo.libraries.xt.ar.R.layout.item_gallery_content_description);
      sKeys.put("layout/item_gallery_content_item_code_0", com.zenrevo.libraries.xt.ar.R.layout.item_gallery_content_item_code);
    }
  }
}
