/*
 * A mutable holder for one row's text.
 */
package entity;

/**
 * One row of a search result list.
 */
public class SearchItem {
    public String text;
}
