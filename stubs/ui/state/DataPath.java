package ui.state;

import java.util.List;

/**
 * Declaration for a layout SDK's state path (an id and its segments), named by a merged
 * comparator in a branch the app never takes.
 */
public class DataPath {
    public long id;
    public List segments;
}
