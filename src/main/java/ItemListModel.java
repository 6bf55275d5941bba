/*
 * Backs a Swing combo box with a caller-owned list of NamedOption items. It tracks the selection
 * as both the item and its index, and it calls each registered SelectionListener when a selection
 * is made.
 */
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public final class ItemListModel implements ComboBoxModel {
	/**
	 * Stored by reference, so changes the caller makes to this list show up directly in getSize
	 * and getElementAt.
	 */
	public final ArrayList items;
	private List selectionListeners = new ArrayList();
	public NamedOption selectedItem;
	public int selectedIndex;

	public ItemListModel(ArrayList items) {
		this.items = items;
	}

	public final int getSize() {
		return this.items.size();
	}

	public final Object getElementAt(int index) {
		return this.items.get(index);
	}

	public final void addListDataListener(ListDataListener l) {
	}

	/**
	 * Null and listeners already present by equals are skipped, so each listener is called once
	 * per selection.
	 */
	public final void addSelectionListener(SelectionListener l) {
		if(l != null) {
			boolean found = false;

			int i;
			for(i = 0; i < this.selectionListeners.size(); ++i) {
				if(((SelectionListener)this.selectionListeners.get(i)).equals(l)) {
					found = true;
					break;
				}
			}

			if(found == false) {
				this.selectionListeners.add(l);
			}

		}
	}

	public final void removeListDataListener(ListDataListener l) {
	}

	public final void setSelectedItem(Object item) {
		int i;
		if(item == null) {
			this.selectedItem = null;
			this.selectedIndex = -1;
			return;
		} else if(item instanceof String) {
			this.selectedItem = null;
			String search = (String)item;
			i = this.items.size();

			for(int j = 0; j < i; ++j) {
				NamedOption option = (NamedOption)this.items.get(j);
				if(option.name.equals(search)) {
					this.selectedItem = option;
				}
			}

			// With no match the selection is cleared and the method returns without notifying
			// listeners, as in the null case.
			if(this.selectedItem == null) {
				this.selectedIndex = -1;
				return;
			}
		} else {
			this.selectedItem = (NamedOption)item;
		}

		// A NamedOption that is not in the list ends with index -1 and a null item, and listeners
		// are still called, receiving null.
		this.selectedIndex = this.items.indexOf(this.selectedItem);
		if(this.selectedIndex == -1) {
			this.selectedItem = null;
		}

		for(i = 0; i < this.selectionListeners.size(); ++i) {
			((SelectionListener)this.selectionListeners.get(i)).onSelected(this.selectedItem);
		}

	}

	public final NamedOption selectAt(int index) {
		int i = this.items.size();
		if(index >= 0 && index < i) {
			this.selectedItem = (NamedOption)this.items.get(index);
			this.selectedIndex = index;

			for(i = 0; i < this.selectionListeners.size(); ++i) {
				((SelectionListener)this.selectionListeners.get(i)).onSelected(this.selectedItem);
			}

			return this.selectedItem;
		} else {
			// An out-of-range index clears the selection through the null path, so no listener is
			// called.
			this.setSelectedItem(null);
			return null;
		}
	}

	public final Object getSelectedItem() {
		return this.selectedItem;
	}

}
