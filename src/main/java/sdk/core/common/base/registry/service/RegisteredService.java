package sdk.core.common.base.registry.service;

/** The service type under which the registry keeps its default implementation. */
public interface RegisteredService {
}
