package sdk.core.platform.impl;

import sdk.core.common.base.registry.service.RegisteredService;

/** The default implementation of RegisteredService that the registry lists under index 0. */
public class RegisteredServiceImpl implements RegisteredService {
}
