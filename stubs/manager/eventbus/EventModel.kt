// Stand-in for the maker's in-process event bus message (not served): a plain data class Gson can build.
package manager.eventbus

data class EventModel(val type: Int, val data: Any?)
