package nu.veldezo.event_core.data.model

/** A point of interest on the tracking map. */
class Poi
