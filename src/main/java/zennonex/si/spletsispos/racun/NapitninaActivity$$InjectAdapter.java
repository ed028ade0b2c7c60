package zennonex.si.spletsispos.racun;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import si.zennonex.blagajna.service.bo.BlagajnaBO;

/**
 * Injection Adapter for members of NapitninaActivity.
 *
 */
public final class NapitninaActivity$$InjectAdapter extends Binding<NapitninaActivity> implements Provider<NapitninaActivity> {

    private Binding<BlagajnaBO> field_blagajnaBO;
    private Binding<AppCompatActivity> supertype;

    public NapitninaActivity$$InjectAdapter() {
        super("zennonex.si.spletsispos.racun.NapitninaActivity", "members/zennonex.si.spletsispos.racun.NapitninaActivity", false, NapitninaActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        field_blagajnaBO = (Binding<BlagajnaBO>) linker.requestBinding("si.zennonex.blagajna.service.bo.BlagajnaBO",
            NapitninaActivity.class,
            NapitninaActivity$$InjectAdapter.class.getClassLoader());
        supertype = (Binding<AppCompatActivity>) linker.requestBinding("members/androidx.appcompat.app.AppCompatActivity",
            NapitninaActivity.class,
            NapitninaActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectedMembers) {
        // Both are listed as injected members so the graph links them before injectMembers uses
        // them.
        injectedMembers.add(field_blagajnaBO);
        injectedMembers.add(supertype);
    }

    /**
     * Returns a fully-injected instance of T.
     *
     * @return a fully-injected instance of T.
     */
    @Override
    public NapitninaActivity get() {
        // Builds through the no-arg constructor, then injects, so the returned instance already
        // has blagajnaBO set.
        NapitninaActivity app = new NapitninaActivity();
        injectMembers(app);
        return app;
    }

    /**
     * Injects members on {@code t}.
     *
     * @param t the instance whose members should be injected. Must not be null.
     */
    @Override
    public void injectMembers(NapitninaActivity t) {
        // Sets this class's field first, then delegates to the supertype binding for inherited
        // members.
        t.blagajnaBO = field_blagajnaBO.get();
        supertype.injectMembers(t);
    }
}
