/*
 * Gives Koin a function object that wires the feedback repository to the data source resolved from
 * the calling scope.
 */
package com.yk.scan.desktops.app

import com.yk.scan.desktops.repository.ZMFeedbackRepository
import com.yk.scan.desktops.repository.datasource.RemoteDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Definition that builds [ZMFeedbackRepository] on top of the scope's [RemoteDataSource]. */
object FeedbackRepositoryDefinition : (Scope, DefinitionParameters) -> ZMFeedbackRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ZMFeedbackRepository {
        // The scope must already declare a RemoteDataSource, or get throws.
        return ZMFeedbackRepository(scope.get<RemoteDataSource>())
    }
}
