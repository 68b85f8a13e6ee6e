package unnamed;

import java.util.List;

/** Hears the results of one page. */
public interface PageCallback {
    void onPage(List results);
}
