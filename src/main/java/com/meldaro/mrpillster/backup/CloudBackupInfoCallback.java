/*
 * Receives a cloud backup's date and Drive path, or two nulls.
 */
package com.meldaro.mrpillster.backup;

import java.util.Date;

public interface CloudBackupInfoCallback {
    void infoReceived(Date date, String s);
}
