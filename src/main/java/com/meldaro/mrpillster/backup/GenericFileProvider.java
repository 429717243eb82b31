/*
 * Subclasses androidx FileProvider without adding or overriding any behavior.
 */
package com.meldaro.mrpillster.backup;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
