// Stand-in for the SwipeMenuListView widget: fills the menu of each new row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
