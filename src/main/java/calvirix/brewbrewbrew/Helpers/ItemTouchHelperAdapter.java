/*
 * Callbacks an adapter implements when list items move or are dismissed.
 */
package calvirix.brewbrewbrew.Helpers;

public interface ItemTouchHelperAdapter {
        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

}
