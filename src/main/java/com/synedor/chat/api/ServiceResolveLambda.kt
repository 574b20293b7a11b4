/*
 * Supplies a TokenRefresher from Koin when called, using the qualifier and parameters given at
 * construction; each call repeats the lookup instead of keeping the result.
 */
package com.synedor.chat.api

import com.synedor.chat.network.TokenRefresher
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ServiceResolveLambda(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> TokenRefresher {
    /**
     * The opt-in covers reading scopeRegistry on the root-scope path.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): TokenRefresher {
        // Resolve from the component's own scope when it has one, else from the root scope
        return if (component is KoinScopeComponent) {
            component.scope.get(TokenRefresher::class, qualifier, parameters)
        } else {
            // Nothing here catches a failed lookup, so any resolution error reaches the caller.
            component.getKoin().scopeRegistry.rootScope.get(TokenRefresher::class, qualifier, parameters)
        }
    }
}
