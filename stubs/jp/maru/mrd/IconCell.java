// Stand-in for the icon ad SDK's IconCell: an empty cell. Joining or leaving an IconLoader does
// nothing, and no icon is shown.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconCell extends TextView {
	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addToIconLoader(IconLoader<?> loader) {
	}

	public void removeFromIconLoader() {
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}
}
