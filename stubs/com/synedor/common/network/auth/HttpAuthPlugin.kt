// Stand-in for the host app's common library: com.synedor.common.network.auth.HttpAuthPlugin, the
// same interface as com.synedor.common.client.auth.HttpAuthPlugin under its other package name.
package com.synedor.common.network.auth

typealias HttpAuthPlugin = com.synedor.common.client.auth.HttpAuthPlugin
