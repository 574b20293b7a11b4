// Stand-in for the host app's common library: com.synedor.common.config.ClientConfig, the options
// map that HttpClientBuilderFactory builds an HttpClient from (cfg["key"] = value).
package com.synedor.common.config

class ClientConfig : LinkedHashMap<String, Any?>()
