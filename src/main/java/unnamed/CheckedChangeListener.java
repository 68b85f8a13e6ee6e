/*
 * Routes a compound button's check change by kind. Kind 0 records the new state on a ProActivity
 * and pushes it onto each of its check boxes. Any other kind hands the state to a FlagSetter's
 * transform.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.hedgehog.grabber.ui.ProActivity;

import java.util.Iterator;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	public final int kind;
	public final Object target;
	public CheckedChangeListener (Object target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public void onCheckedChanged (CompoundButton button, boolean checked)
	{
		switch (kind)
		{
			case 0:
			{
				// Store the new state and apply it to every check box.
				ProActivity activity = (ProActivity) target;
				activity.consentGiven = checked;
				Iterator iterator = activity.checkBoxes.iterator();
				while (iterator.hasNext())
				{
					CompoundButton box = (CheckBox) iterator.next();
					// Skipping boxes already in that state keeps setChecked from firing their
					// change listeners again, which would recurse if they share this listener.
					if (box.isChecked() != checked)
						box.setChecked(checked);
				}
				return;
			}
			default:
			{
				((FlagSetter) target).transform(checked);
				return;
			}
		}
	}
}
