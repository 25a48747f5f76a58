// Stand-in for the web payment service's environment switch (not served).
package manager.zotlo.models

enum class ZotloEnvironment { SANDBOX, PRODUCTION }
