package org.jboss.ejb3.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sustituto de la anotación de JBoss 5 (jboss-ejb3-ext-api) que fija el nombre JNDI local de un bean. En el
 * contenedor embebido el nombre lo fija META-INF/openejb-jar.xml (deployment-id de cada bean).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocalBinding {

    /**
     * @return nombre JNDI local del bean.
     */
    String jndiBinding();
}
