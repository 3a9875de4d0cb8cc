/*
 * On an OK dialog result, turns sound off through the menu screen's app and finishes the activity;
 * any other result is ignored.
 */
package unnamed;

class DialogResultHandler implements UpdateListener {

    final MenuClickListener menu;

    DialogResultHandler(MenuClickListener menu) {
        this.menu = menu;
    }

    public void onUpdate(DialogResult result) {
        if (result == DialogResult.OK) {
            menu.screen.app.setSoundEnabled(false);
            menu.screen.activity.finish(); // calls onDestroy() of the Activity
        }
    }
}
