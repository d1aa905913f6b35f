/*
 * Checks the data-binding mapper against the intro layouts. Each inflated layout's tag must map
 * back to its layout id and give the right binding class, and landscape resources must give the
 * Land variants. Views without a known tag must be refused.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.heinrichreimersoftware.materialintro.databinding.MiActivityIntroBinding;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideBindingLandImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingImpl;
import com.heinrichreimersoftware.materialintro.databinding.MiFragmentSimpleSlideScrollableBindingLandImpl;
import com.tallazo.my.mywifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

    /**
     * Inflates without a parent, checks that the root's tag maps back to the same layout id, then
     * asks for its binding with no component.
     */
    private ViewDataBinding bind(int layout) {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        assertEquals(layout, mapper.getLayoutId((String) view.getTag()));
        return mapper.getDataBinder(null, view, layout);
    }

    @Test
    public void eachIntroLayoutGetsItsBinding() {
        assertTrue(bind(R.layout.mi_activity_intro) instanceof MiActivityIntroBinding);
        assertTrue(bind(R.layout.mi_fragment_simple_slide) instanceof MiFragmentSimpleSlideBindingImpl);
        assertTrue(bind(R.layout.mi_fragment_simple_slide_scrollable) instanceof MiFragmentSimpleSlideScrollableBindingImpl);
        // Switching to landscape makes later inflations pick the landscape resources, whose tags
        // select the Land binding classes.
        RuntimeEnvironment.setQualifiers("land");
        assertTrue(bind(R.layout.mi_fragment_simple_slide) instanceof MiFragmentSimpleSlideBindingLandImpl);
        assertTrue(bind(R.layout.mi_fragment_simple_slide_scrollable) instanceof MiFragmentSimpleSlideScrollableBindingLandImpl);
        // BR id 0 converts to "_all".
        assertEquals("_all", mapper.convertBrIdToString(0));
    }

    @Test
    public void aViewWithoutTagOrWithAWrongTagIsRejected() {
        View view = new View(RuntimeEnvironment.getApplication());
        try {
            mapper.getDataBinder(null, view, R.layout.mi_activity_intro);
            // Reached only if the call didn't throw, and it fails the test.
            throw new AssertionError("no tag was accepted");
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
        // The mapper doesn't know this tag, so getLayoutId gives 0 for it and getDataBinder throws
        // IllegalArgumentException.
        view.setTag("layout-land/mi_activity_intro_0");
        try {
            mapper.getDataBinder(null, view, R.layout.mi_activity_intro);
            throw new AssertionError("a wrong tag was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals(0, mapper.getLayoutId("layout-land/mi_activity_intro_0"));
        }
    }
}
