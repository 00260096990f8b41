package eddydata.usuario.v2;

import java.awt.Component;

/**
 * Extra user data a module adds to the host's user-administration screen: the host shows
 * getCorpoExtra() and calls the other methods with the id of the user being edited.
 */
public interface InterfaceDadosExtra {

    Component getCorpoExtra();

    void preencher(int id_usuario);

    void inserir(int id_usuario);

    void alterar(int id_usuario);

    boolean podeSalvar();
}
