/*
 * Supplies MigrationTrialHelper objects, each built from a MigrationTrialRepository fetched from
 * the stored provider at the moment get() is called.
 */
package com.fenvevo.migration;

import javax.inject.Provider;

public final class MigrationTrialHelper_Factory implements Provider {
  private final Provider<MigrationTrialRepository> repositoryProvider;

  public MigrationTrialHelper_Factory(Provider<MigrationTrialRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MigrationTrialHelper get() {
    return newInstance(repositoryProvider.get());
  }

  public static MigrationTrialHelper_Factory create(
      Provider<MigrationTrialRepository> repositoryProvider) {
    return new MigrationTrialHelper_Factory(repositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a repository; get() also ends here.
   */
  public static MigrationTrialHelper newInstance(MigrationTrialRepository repository) {
    return new MigrationTrialHelper(repository);
  }
}
