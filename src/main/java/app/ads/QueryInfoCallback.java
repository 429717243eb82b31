/*
 * Relays the outcome of asynchronous query-info generation into a sink. On failure it stores the
 * message in the SignalsResult at sink.result, then calls finish on sink.listener as an
 * AlertDialogBuilder. On success it passes the QueryInfo and both query strings to
 * sink.onQueryInfo. The query and sink fields are set after construction, so they must be assigned
 * before generation reports back. Every kind value takes the same path.
 */
package app.ads;

import menu.AlertDialogBuilder;
import menu.MenuState;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.SignalsResult;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public final int kind;
    public String query;
    public MenuState sink;

    public QueryInfoCallback(int i) {
        super();
        this.kind = i;
    }

    public final void onFailure(String str) {
        switch (kind) {
            case 0:
                SignalsResult result = (SignalsResult) sink.result;
                result.errorMessage = str;
                ((AlertDialogBuilder) sink.listener).finish();
                return;
            case 1:
                SignalsResult result2 = (SignalsResult) sink.result;
                result2.errorMessage = str;
                ((AlertDialogBuilder) sink.listener).finish();
                return;
            default:
                SignalsResult result3 = (SignalsResult) sink.result;
                result3.errorMessage = str;
                ((AlertDialogBuilder) sink.listener).finish();
                return;
        }
    }

    public final void onSuccess(QueryInfo queryInfo) {
        switch (kind) {
            case 0:
                String query = queryInfo.getQuery();
                // Argument order matters: the caller-supplied string comes first and the freshly
                // generated query second.
                sink.onQueryInfo(queryInfo, this.query, query);
                return;
            case 1:
                String query2 = queryInfo.getQuery();
                sink.onQueryInfo(queryInfo, this.query, query2);
                return;
            default:
                String query3 = queryInfo.getQuery();
                sink.onQueryInfo(queryInfo, this.query, query3);
                return;
        }
    }
}
