/*
 * Uncommented generic interface whose find, the doclet test expects, resolves to the bound Gift.
 */
package com.example.edge;

public interface CrudService<T extends Gift> {

    T find(Long id);
}
