package app.util2

import model.WorkSpec
import java.util.UUID

/** Holds the id, work spec and tags of a work request. */
abstract class WorkRequestBase(
    @JvmField val id: UUID,
    @JvmField val workSpec: WorkSpec,
    @JvmField val tags: Set<String>,
)
