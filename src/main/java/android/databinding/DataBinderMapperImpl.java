/*
 * Maps a layout resource id and its root view to the generated binding class for that layout. The
 * root view's tag, of the form "layout/name_0" or "layout-land/name_0", selects the portrait or
 * landscape implementation. getLayoutId does the reverse lookup from a tag to a layout id, and
 * convertBrIdToString names binding resource ids from a one-entry table.
 */
package android.databinding;

import android.view.View;

import com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;
import com.tallazo.my.mywifi.R;

class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Layout ids other than the three handled here fall to default and yield null instead of
    // throwing.
    switch(layoutId) {
      case R.layout.mi_activity_intro: {
        final Object tag = view.getTag();
        // The tag is what tells the variants apart, so a view without one throws rather than
        // getting a guessed binding.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/mi_activity_intro_0".equals(tag)) {
          return new MiActivityIntroBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_activity_intro is invalid. Received: " + tag);
      }
      case R.layout.mi_fragment_simple_slide: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/mi_fragment_simple_slide_0".equals(tag)) {
          return new MiFragmentSimpleSlideBindingImpl(bindingComponent, view);
        }
        // For example, the tag "layout-land/mi_fragment_simple_slide_0" gives
        // MiFragmentSimpleSlideBindingLandImpl, and any other tag string falls through to the
        // IllegalArgumentException.
        if ("layout-land/mi_fragment_simple_slide_0".equals(tag)) {
          return new MiFragmentSimpleSlideBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide is invalid. Received: " + tag);
      }
      case R.layout.mi_fragment_simple_slide_scrollable: {
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
          return new MiFragmentSimpleSlideScrollableBindingImpl(bindingComponent, view);
        }
        if ("layout-land/mi_fragment_simple_slide_scrollable_0".equals(tag)) {
          return new MiFragmentSimpleSlideScrollableBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mi_fragment_simple_slide_scrollable is invalid. Received: " + tag);
      }
      default:
        return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Multi-root layouts are not handled here, so every call returns null.
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same result as an unknown tag, so callers can't tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/mi_activity_intro_0":
        return R.layout.mi_activity_intro;
      // The landscape and portrait tags map to the same layout id, so the orientation is lost in
      // this direction.
      case "layout-land/mi_fragment_simple_slide_0":
        return R.layout.mi_fragment_simple_slide;
      case "layout/mi_fragment_simple_slide_0":
        return R.layout.mi_fragment_simple_slide;
      case "layout-land/mi_fragment_simple_slide_scrollable_0":
        return R.layout.mi_fragment_simple_slide_scrollable;
      case "layout/mi_fragment_simple_slide_scrollable_0":
        return R.layout.mi_fragment_simple_slide_scrollable;
      default:
        break;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The index is bounds-checked against the table: localId 0 gives "_all", while -1 or 1 give
    // null.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
      return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  private static class InnerBrLookup {
    /**
     * Entry i holds the name for binding resource id i; BR._all is 0 and matches entry 0.
     */
    static String[] sKeys = {"_all"};
  }
}
