package host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the host stand-in (Robolectric runs the app here): Robolectric's own ViewAnimator shadow
 * divides by the child count, so an empty banner ViewFlipper throws where a device shows nothing.
 * Set in robolectric.properties, this shadow replaces it and leaves every call to the framework.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
