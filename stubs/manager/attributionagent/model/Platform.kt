// Stand-in for the attribution service's platform switch (not served).
package manager.attributionagent.model

enum class Platform { GOOGLE, HUAWEI }
