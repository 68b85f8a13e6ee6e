/*
 * Both kinds run the same two steps, so the kind passed to the constructor does not change what a
 * click does.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

// Clears the text field and focuses it.
public final class ClearTextListener implements View.OnClickListener
{
	public final int kind;

	public final EditText editText;

	public ClearTextListener (int kind, EditText editText)
	{
		this.kind = kind;
		this.editText = editText;
	}

	@Override
	public void onClick (final View v)
	{
		switch (this.kind)
		{
			case 0:
			{
				// Clearing the Editable in place empties the existing text rather than setting new
				// text.
				this.editText.getText().clear();
				this.editText.requestFocus();
				return;
			}
			default:
			{
				this.editText.getText().clear();
				this.editText.requestFocus();
				return;
			}
		}
	}
}
