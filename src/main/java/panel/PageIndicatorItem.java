/*
 * Holds one mutable flag that PageIndicatorAdapter reads on each bind, so a change shows only once
 * the dot is bound again.
 */
package panel;

/**
 * One dot of a pager's page indicator.
 */
public class PageIndicatorItem {
    private boolean selected;

    public PageIndicatorItem(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
