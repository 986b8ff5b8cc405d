/*
 * Groups a list screen's root constraint layout, an icon image and a recycler view as final fields
 * set once by the constructor, with no lookup or inflation of its own.
 */
package app.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ListLayoutBinding {
   public final ConstraintLayout rootLayout;
   public final AppCompatImageView iconImage;
   public final RecyclerView itemList;

   public ListLayoutBinding(ConstraintLayout rootLayout, AppCompatImageView iconImage, RecyclerView itemList) {
      this.rootLayout = rootLayout;
      this.iconImage = iconImage;
      this.itemList = itemList;
   }
}
