/*
 * Main application window that swaps panels inside a body container, keeping the default body, the
 * currently shown one and the base title as shared state. The body and default body must be set
 * through setters before any display method runs, since the constructor leaves the body unset.
 * exibirPanel, sobreporPanel and exibirCorpoPadrao all record what is shown in corpoVisivel, which
 * the next call uses to decide what to remove.
 */
package comum.modelo;

import componente.Callback;
import componente.HotkeyFrame;
import componente.Parceiro;
import componente.Util;

import eddydata.UsuarioPermissao;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.awt.Container;

import javax.swing.JFrame;

public class FrmPrincipal extends HotkeyFrame  {

    /**
     * Base title; display methods append the open window name to it in parentheses.
     */
    private String titulo;
    private Container corpo;
    private Container corpoPadrao;
    private Container corpoVisivel;
    private UsuarioPermissao permissao;

    private String path_subempenho_permissao;
    public FrmPrincipal(Parceiro parceiro,String titulo) {
        
        initComponents();
        
        switch (parceiro.getParceiria()){
            default:
                this.titulo = titulo;
                setCorpoPadrao(getCorpoPadrao());
                setTitle(titulo);
        }

    }
    /**
     * If the visible panel sits directly in a separate JFrame, only that frame is disposed and the
     * main body is left as it is.
     */
    public void exibirCorpoPadrao(){
        
        if ( (getCorpoVisivel() != null) && ( (getCorpoVisivel().getParent() instanceof JFrame) ) ) {

            ((JFrame) getCorpoVisivel().getParent()).dispose();

        } else {
            // The default body is removed only when another panel replaced it, so it is never
            // removed and re-added in the same call.
            if ((getCorpoVisivel() != null) && (getCorpoVisivel() != getCorpoPadrao())) {
                getCorpo().remove(getCorpoVisivel());
            }
            getCorpo().add(getCorpoPadrao());
            getCorpoPadrao().setVisible(true);
            getCorpo().update(getCorpo().getGraphics());
            setCorpoVisivel(getCorpoPadrao());
            setTitle(getTitulo());
            System.gc();
            // Hiding and reshowing the body makes Swing lay out and repaint the newly added panel.
            getCorpo().setVisible(false);
            getCorpo().setVisible(true);
        }           
        
    }
    
    @Deprecated
    public Callback callback = new Callback() {
        public void acao() {
            exibirCorpoPadrao();
        }

    };
    
    /**
     * A panel replaces the body only while the default body is showing, and the title becomes for
     * example "Title (Janela)".
     */
    public void exibirPanel(javax.swing.JPanel p, String janela) {
        if (getCorpoVisivel() == getCorpoPadrao()) {
            getCorpo().remove(getCorpoVisivel());
            setCorpoVisivel(p);
            getCorpo().add(p);
            setTitle(this.getTitulo() + " (" + janela + ")");
            p.setVisible(true);
            getCorpo().setVisible(false);
            getCorpo().setVisible(true);
        } else if (p instanceof ModeloAbstratoBusca) {
            ((ModeloAbstratoBusca) p).lblSair.setVisible(false);
            JFrame frame = new javax.swing.JFrame();
            frame.add(p);
            p.setVisible(true);
            frame.setSize(1024, 768);
            frame.setTitle(this.getTitulo() + " (" + janela + ")");
            java.awt.Dimension d = getToolkit().getScreenSize();
            // Position uses this window's size, not the new frame's: a 1920x1080 screen with a
            // 1024x768 main window gives x 448 and y 156 + 40 = 196.
            int x = (int) (d.getWidth() - this.getSize().getWidth()) / 2;
            int y = (int) ((d.getHeight() - this.getSize().getHeight()) / 2.0 + 40.0);
            frame.setLocation(x, y);
            frame.setVisible(true);
        } else {
            Util.mensagemInformacao("Feche a exibição atual antes de prosseguir!");
        }
    }

    /**
     * Unlike exibirPanel, this replaces whatever is visible without checking whether the default
     * body is showing.
     */
    public void sobreporPanel(javax.swing.JPanel p, String janela) {
        getCorpo().remove(getCorpoVisivel());
        setCorpoVisivel(p);
        getCorpo().add(p);
        setTitle(this.getTitulo() + " (" + janela + ")");
        p.setVisible(true);
        getCorpo().setVisible(false);
        getCorpo().setVisible(true);
    }

    public Container getCorpoPadrao() {
        return corpoPadrao;
    }

    public void setCorpoPadrao(Container corpoPrincipal) {
        this.corpoPadrao = corpoPrincipal;
    }

    public Container getCorpo() {
        return corpo;
    }

    public void setCorpo(Container corpo) {
        this.corpo = corpo;
    }

    public class pnlMenuPrincipal {
        

    }


    public UsuarioPermissao getPermissao() {
        return permissao;
    }

    public void setPermissao(UsuarioPermissao permissao) {
        this.permissao = permissao;
    }

    public void setCorpoVisivel(Container corpoVisivel) {
        this.corpoVisivel = corpoVisivel;
    }
    public Container getCorpoVisivel() {
        return corpoVisivel;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getPath_subempenho_permissao() {
        return path_subempenho_permissao;
    }

    public void setPath_subempenho_permissao(String path_subempenho_permissao) {
        this.path_subempenho_permissao = path_subempenho_permissao;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Closing this window ends the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        pack();
    }

}
