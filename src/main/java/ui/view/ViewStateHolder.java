package ui.view;

import products.ProductListBuilder;

/**
 * Mutable holder of a target, tag, visibility flag, resource holder and layout sizes.
 */
public final class ViewStateHolder {
    public SizedTarget target;
    public Object tag;
    public boolean visible;
    public ProductListBuilder resourceHolder;
    public int width, height, padding, radius;
    public int gravity;
}
