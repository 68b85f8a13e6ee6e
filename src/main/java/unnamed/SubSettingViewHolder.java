package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

/** A row of a sub-settings list: its label and the tick before it. */
public final class SubSettingViewHolder extends BaseViewHolder {
    public final TextView textView;
    public final ImageView checkView;

    public SubSettingViewHolder(View view) {
        super(view);
        this.textView = (TextView) view.findViewById(R.id.exo_main_text);
        this.checkView = (ImageView) view.findViewById(R.id.exo_icon);
        this.checkView.setImageResource(R.drawable.ic_media_check);
    }
}
