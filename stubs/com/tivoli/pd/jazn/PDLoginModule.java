// Stand-in for the vendor API com.tivoli.pd.jazn (Access Manager authorization API): the JAAS
// login module that checks a user's password against the policy server. Setting the default
// context also registers the module under the JAAS name "pd", as the product's login
// configuration does.
package com.tivoli.pd.jazn;

import com.tivoli.pd.jutil.PDContext;
import com.tivoli.pd.jutil.PDException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class PDLoginModule implements LoginModule {
    private static PDAuthorizationContext defaultContext;
    private CallbackHandler handler;

    public void setDefaultAuthorizationContext(PDAuthorizationContext ctxt) {
        synchronized (PDLoginModule.class) {
            defaultContext = ctxt;
            final Configuration base = configuration();
            if (base == null || base.getAppConfigurationEntry("pd") == null) {
                Configuration.setConfiguration(new Configuration() {
                    @Override
                    public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                        if ("pd".equals(name)) {
                            return new AppConfigurationEntry[] {new AppConfigurationEntry(PDLoginModule.class.getName(),
                                    AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, Collections.<String, Object>emptyMap())};
                        }
                        return base == null ? null : base.getAppConfigurationEntry(name);
                    }
                });
            }
        }
    }

    private static Configuration configuration() {
        try {
            return Configuration.getConfiguration();
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
        this.handler = callbackHandler;
    }

    @Override
    public boolean login() throws LoginException {
        NameCallback nc = new NameCallback("user: ");
        PasswordCallback pc = new PasswordCallback("password: ", false);
        try {
            handler.handle(new Callback[] {nc, pc});
        } catch (Exception e) {
            throw new LoginException("Cannot get the credentials: " + e);
        }
        try {
            PDContext.Server s;
            synchronized (PDLoginModule.class) {
                if (defaultContext == null) {
                    throw new LoginException("No authorization context");
                }
                s = defaultContext.server();
            }
            PDContext.User u = s.users.get(nc.getName());
            PDContext.RgyUser r = u == null ? null : s.registry.get(u.dn);
            if (r == null || pc.getPassword() == null || !Arrays.equals(r.password, pc.getPassword())) {
                throw new FailedLoginException("HPDIA0202W An unknown user or wrong password was given: " + nc.getName());
            }
            if (!u.accountValid) {
                throw new AccountExpiredException("HPDIA0204W The account of " + nc.getName() + " is not valid");
            }
            if (!u.passwordValid) {
                throw new CredentialExpiredException("HPDIA0209W The password of " + nc.getName() + " has expired");
            }
            return true;
        } catch (PDException e) {
            throw new LoginException(e.getMessage());
        }
    }

    /**
     * commit adds no principal or credential to the subject, and initialize keeps no reference to
     * the subject. Under the JAAS LoginModule contract, a module adds its principals and
     * credentials to the subject in commit after a successful login.
     */
    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public boolean abort() {
        return true;
    }

    /**
     * logout removes nothing from the subject. The JAAS contract has a module remove what its
     * commit added, and commit adds nothing in this stub.
     */
    @Override
    public boolean logout() {
        return true;
    }
}
