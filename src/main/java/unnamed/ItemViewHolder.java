/*
 * Holds one list row's view and its adapter. It looks up the title, subtitle and icon views once
 * at construction and attaches a click listener that is given this holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

public final class ItemViewHolder extends BaseViewHolder {
    
    public final ItemListAdapter adapter;
    
    public final TextView titleView;
    
    public final TextView subtitleView;
    
    public final ImageView iconView;
    
    public ItemViewHolder(final ItemListAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.titleView = (TextView)view.findViewById(R.id.exo_main_text);
        this.subtitleView = (TextView)view.findViewById(R.id.exo_sub_text);
        this.iconView = (ImageView)view.findViewById(R.id.exo_icon);
        view.setOnClickListener(new ViewClickListener(this, 14));
    }
    }
