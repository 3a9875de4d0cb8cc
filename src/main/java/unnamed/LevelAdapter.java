/*
 * List adapter that fills the item_level layout for each entry. It sets a title view and a meta
 * line made of the level number, the time in seconds and the required fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.kumpa.R;

import java.util.List;

public class LevelAdapter extends ItemListAdapter {

    public LevelAdapter(Context context, List items) {
        super(context, items, R.layout.item_level);
    }

    protected void bindLevel(LevelInfo info, View view, ViewGroup parent) {
        ((TextView) view.findViewById(R.id.level_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.level_meta)).setText("Level " + info.getNumber() + " - " + info.getTime() + "s - "
                + info.getRequired() + " Fields");
    }

    @Override
    protected void bindView(Object item, View view, ViewGroup parent) {
        // Every list item must be a LevelInfo; any other type throws ClassCastException here.
        bindLevel((LevelInfo) item, view, parent);
    }

}
