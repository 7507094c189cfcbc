// Stand-in for the icon ad SDK's IconCell: an empty cell that joins an IconLoader. No icon is shown.
package jp.maru.mrd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconCell extends TextView {
	private IconLoader<?> loader;

	public IconCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addToIconLoader(IconLoader<?> loader) {
		this.loader = loader;
	}

	public void removeFromIconLoader() {
		loader = null;
	}

	public void setTitleColor(int color) {
		setTextColor(color);
	}
}
