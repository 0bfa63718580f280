/*
 * Empty interface that HttpServiceImpl implements; it declares no methods.
 */
package it.mivonix.coremed.app.transport;

public interface HttpInterface {
}
