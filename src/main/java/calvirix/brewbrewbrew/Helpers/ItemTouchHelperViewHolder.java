/*
 * Callbacks a view holder implements when it is selected and cleared.
 */
package calvirix.brewbrewbrew.Helpers;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
