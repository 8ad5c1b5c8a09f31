/*
 * Groups components so they animate and draw as one unit. It keeps an ordered child list, created
 * on the first add, and makes itself each child's parent so children can find the Screen through
 * it. Children draw in list order at offsets relative to the panel's origin.
 */
package com.evrotia.goscreenlock.theme.rollingball.zincfish.android;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;

public class Panel extends Component {

	protected ArrayList<Component> componetList = null;

	public Panel(Context context, int iTicker, int iX, int iY, int iWidth,
			int iHeight) {
		super(context, iTicker, iX, iY, iWidth, iHeight);
	}

	public void addComponent(Component compont) {
		if (componetList == null) {
			componetList = new ArrayList<Component>();
		}
		// Adding a component already present moves it to the end of the list.
		if (componetList.indexOf(compont) != -1) {
			componetList.remove(compont);
		}

		compont.parent = this;
		componetList.add(compont);
	}

	public void removeAllComponents() {
		if (componetList != null)
			componetList.clear();
	}

	public void removeComponent(Component removeObject) {
		// Before the first addComponent the list is null, so this method and the next three throw
		// NullPointerException.
		componetList.remove(removeObject);
	}

	public Component componentAt(int index) {
		return componetList.get(index);
	}

	public int getComponentCount() {
		return componetList.size();
	}

	public int indexOfComponent(Component item) {
		return componetList.indexOf(item);
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		// The panel never takes touches, and it does not pass them to its children.
		return false;
	}

	@Override
	public void animateAllChildren() {
		// The panel's own motion and animate step run first, then each child recurses the same
		// way.
		super.animateAllChildren();
		if (componetList != null) {
			for (int i = 0; i < componetList.size(); i++) {
				Component comp = componetList.get(i);
				comp.animateAllChildren();
			}
		}
	}

	@Override
	protected void drawCurrentFrame(Canvas canvas) {
		if (componetList != null) {
			for (int i = 0; i < componetList.size(); i++) {
				Component comp = componetList.get(i);
				// The canvas is already translated by the panel's origin, so child offsets are
				// relative to the panel.
				comp.paintCurrentFrame(canvas, comp.iX, comp.iY);
			}
		}
	}

}
