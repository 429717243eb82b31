/*
 * Carries one of two deferred calls, chosen by kind. Kind 0 passes a string payload and a
 * MultiActionRunnable to CampaignService.a for the owner service. Any other kind calls c on the
 * owner with a MyTargetConfig and a Context. The three Object fields are cast according to kind,
 * so a caller has to fill them with the matching types.
 */
package app.campaign;

import android.content.Context;

import com.my.target.common.MyTargetConfig;
import com.my.target.o1_2;
import com.my.tracker.campaign.CampaignService;

import app.dispatch3.MultiActionRunnable;

public final class CampaignTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object config;
    public final Object extra;

    public CampaignTask(int kind, Object owner, Object config, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.config = config;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CampaignService service = (CampaignService) this.owner;
                MultiActionRunnable listener = (MultiActionRunnable) (Runnable) this.extra;
                String payload = (String) this.config;
                CampaignService.a(service, payload, listener);
                break;
            }
            default:
                ((o1_2) this.owner).c((MyTargetConfig) this.config, (Context) this.extra);
                break;
        }
    }
}
