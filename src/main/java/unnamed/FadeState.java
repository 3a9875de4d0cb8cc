/*
 * The three fade states: not showing, fading in and fading out.
 */
package unnamed;

public enum FadeState {

	NotShowing, FadingIn, FadingOut;

}
